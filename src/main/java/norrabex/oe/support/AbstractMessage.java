/*
 * Base type for messages passed between threads and components. It extends VersionedObject,
 * reports a size of zero unless a subclass overrides getSize, and carries an optional dispatcher
 * name that stays null until setDispatcher is called.
 */
package norrabex.oe.support;

import norrabex.data.VersionedObject;

/**
 * This abstract class serves as the super class of all messages (commands,
 * events, replies, requests) passed from NorraBex threads/components to
 * other such thread/components.
 */
public abstract class AbstractMessage extends VersionedObject
{
    /**
     * Fixed serialization id; if it changes, messages of this class serialized earlier can no
     * longer be read back.
     */
    static final long serialVersionUID = -3068289708400905005L;

    /** Name of message dispatcher */
    private String m_sDispatcher;

    /**
     * @return Return the approximate size of message
     */
    @Override
    public long getSize() { return 0L; }

    /**
     * Assign this message with the name of dispatcher (optional).
     *
     * @param sName
     *            Dispatcher name
     */
    public void setDispatcher(String sName)
    {
        m_sDispatcher = sName;
    }

    /**
     * @return Return the name of dispatcher
     */
    public String getDispatcher()
    {
        return m_sDispatcher;
    }
}
