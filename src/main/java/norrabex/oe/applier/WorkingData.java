/*
 * Holds three reusable heap byte buffers (value, key and work area), each sized at construction. A
 * size of zero or less leaves that buffer null until its grow method is called. Each grow method
 * replaces its buffer with a new, empty one of double the size, so earlier contents are not
 * carried over and callers must fetch the buffer again through its getter.
 */
package norrabex.oe.applier;

import java.nio.ByteBuffer;

public class WorkingData {
    Object owner = null;
    int    m_value_size;
    int    m_key_size;
    int    m_work_size;

    ByteBuffer m_value;
    ByteBuffer m_key;
    ByteBuffer m_workarea;

    public ByteBuffer key_to_write;
    public ByteBuffer value_to_write;

    public WorkingData(int value_size, int key_size, int workarea_size) {
        this.m_value_size = value_size;
        this.m_key_size = key_size;
        this.m_work_size = workarea_size;
        if(m_value_size > 0) {
            m_value = ByteBuffer.allocate(m_value_size);
        }
        else {
            m_value = null;
        }
        if(m_key_size > 0) {
            m_key = ByteBuffer.allocate(m_key_size);
        }
        else {
            m_key = null;
        }
        if(m_work_size > 0) {
            m_workarea = ByteBuffer.allocate(m_work_size);
        }
        else {
            m_workarea = null;
        }
    }

    public final ByteBuffer getValueBuffer() { return m_value; }
    public final ByteBuffer getKeyBuffer() { return m_key; }
    public final ByteBuffer getWorkBuffer() { return m_workarea; }

    /**
     * Worked sizes: 0 becomes 32768, and 32768 becomes 65536. Once doubling passes the int range,
     * the size turns negative and this throws. A negative starting size also throws, since -5
     * doubles to -10 rather than 0.
     */
    public void growValue() {
        m_value_size *= 2;
        if(m_value_size == 0) {
            m_value_size = 32768;
        }
        if(m_value_size > 0) {
            m_value = ByteBuffer.allocate(m_value_size);
        }
        else {
            throw new RuntimeException("grow value buffer overflow");
        }
    }

    /**
     * Same sizing rule as growValue, applied to the key buffer.
     */
    public void growKey() {
        m_key_size *= 2;
        if(m_key_size == 0) {
            m_key_size = 32768;
        }
        if(m_key_size > 0) {
            m_key = ByteBuffer.allocate(m_key_size);
        }
        else {
            throw new RuntimeException("grow key buffer overflow");
        }
    }

    /**
     * Same sizing rule as growValue, applied to the work buffer.
     */
    public void growWork() {
        m_work_size *= 2;
        if(m_work_size == 0) {
            m_work_size = 32768;
        }
        if(m_work_size > 0) {
            m_workarea = ByteBuffer.allocate(m_work_size);
        }
        else {
            throw new RuntimeException("grow work buffer overflow");
        }
    }

    public void release() {
    }
}
