package norrabex.install.control;

/**
 * This class represents a semantic-level event on a wizard installation frame.
 * The purpose of this class is to replace java.awt.event.ActionEvent with something
 * that does not depend on AWT and UI stuff.
 *
 */
public class InstallFrameEvent
{
    /**
     * Event types are compared by string, case-insensitively. Any instance built with "next" in
     * any case counts as a next event, not only NEXT_EVENT.
     */
    private static final String NEXT = "NEXT";
    private static final String BACK = "BACK";
    private static final String CANCEL = "CANCEL";
    private static final String LOOP = "LOOP";
    /**
     *  Constant represents the event of a user clicking on the next button.
     */
    public static final InstallFrameEvent NEXT_EVENT = new InstallFrameEvent(NEXT);
    /**
     *  Constant represents the event of a user clicking on the back button.
     */
    public static final InstallFrameEvent BACK_EVENT = new InstallFrameEvent(BACK);
    /**
     *  Constant represents the event of a user clicking on the cancel button.
     */
    public static final InstallFrameEvent CANCEL_EVENT = new InstallFrameEvent(CANCEL);
    /**
     *  Constant represents the event of a user clicking on the loop button.
     */
    public static final InstallFrameEvent LOOP_EVENT = new InstallFrameEvent(LOOP);
    private String m_sEventType;    

    /**
     * The constructor is package private since we expect the deeper layers of UI
     * to be able to generate these constants.
     * @param a_sEvent  The type of event that the user has performed in the UI.
     *                  This is defined within this class as a constant.
     */
    InstallFrameEvent(String a_sEvent)
    {
        // Any string is accepted. One matching none of the four constants answers false to every
        // test, and a null string makes each test throw a NullPointerException.
        m_sEventType = a_sEvent;    
    }

    /**
     * This judges whether or not the event type is a NEXT_EVENT.
     * @return True if this is a NEXT_EVENT.
     */
    public boolean isNext()
    {
        return m_sEventType.equalsIgnoreCase(NEXT);
    }

    /**
     * This judges whether or not the event type is a BACK_EVENT.
     * @return True if this is a BACK_EVENT.
     */
    public boolean isBack()
    {
        return m_sEventType.equalsIgnoreCase(BACK);
    }

    /**
     * This judges whether or not the event type is a CANCEL_EVENT.
     * @return True if this is a CANCEL_EVENT.
     */
    public boolean isCancel()
    {
        return m_sEventType.equalsIgnoreCase(CANCEL);
    }

    /**
     * This judges whether or not the event type is a LOOP_EVENT.
     * @return True if this is a LOOP_EVENT.
     */
    public boolean isLoop()
    {
        return m_sEventType.equalsIgnoreCase(LOOP);
    }
}
