/*
 * Tracks one process-wide refresh outcome, held in a static field and compared by identity against
 * four private marker instances, with every method synchronized on the class. Outcomes only
 * escalate: setSuccess applies only from none, setError overrides anything but fatal,
 * setFatalError always wins, and only reset returns to none.
 */
package norrabex.oe.refresh;

public class RefreshResult
{
    private static final RefreshResult RR_NONE = new RefreshResult();
    private static final RefreshResult RR_SUCCESS = new RefreshResult();
    private static final RefreshResult RR_ERROR = new RefreshResult();
    private static final RefreshResult RR_FATAL_ERROR = new RefreshResult();

    private static RefreshResult m_outcome = RR_NONE;


    private RefreshResult()
    {
    }


    public static synchronized void reset()
    {
        m_outcome = RR_NONE;
    }


    public static synchronized void setSuccess()
    {
        if( m_outcome == RR_NONE )
        {
            m_outcome = RR_SUCCESS;
        }
    }


    public static synchronized void setError()
    {
        if( m_outcome != RR_FATAL_ERROR )
        {
            m_outcome = RR_ERROR;
        }
    }


    public static synchronized void setFatalError()
    {
        m_outcome = RR_FATAL_ERROR;
    }


    public static synchronized boolean isSuccess()
    {
        return ( m_outcome == RR_SUCCESS );
    }


    public static synchronized boolean isError()
    {
        // A fatal error also counts as an error.
        return ( ( m_outcome == RR_ERROR ) || ( m_outcome == RR_FATAL_ERROR ) );
    }


    public static synchronized boolean isFatalError()
    {
        return ( m_outcome == RR_FATAL_ERROR );
    }
}
