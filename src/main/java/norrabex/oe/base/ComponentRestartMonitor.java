package norrabex.oe.base;

/**
 * This class is used by a Component or its sub-class which supports re-starts.
 * This class is used to encapsulate the logic which decides whether
 * another attempt should be made to restart a failed component.
 */
public class ComponentRestartMonitor
{
  /**
   * this is the minimum amount of time that can expire before the next re-start attempt
   */
  private final long m_lRestartInterval;

  /**
   * if an additional failure occurs after this interval expires, it is considered to have
   * occured after a success.
   */
  private final long m_lRepeatFailureInterval;

  /**
   * maximum number of failures within the failure interval.
   */
  private final int m_nMaxFailuresAllowed;

  /**
   * the number of failures within bracketed by the failure interval.
   */
  private int m_numFailures = 0;

  /**
   * Time at which the next restart may be attempted.
   */
  private volatile long m_lRestartTime = 0;

  /**
   * Our notion of time for the last failure.
   */
  private long m_lLastFailureTime = 0;


  /**
   * number of milliseconds to wait between re-start attempts.   Default is a min.
   */
  public static final long DEFAULT_RESTART_WAIT_INTERVAL = 60L*1000L;
  /**
   * maximum number of re-starts allowed.
   */
  public static final int DEFAULT_MAX_NUMBER_RESTARTS = 3;
  /**
   * number of milliseconds between restarts to consider them part of the same set
   */
  public static final long DEFAULT_NON_REPEAT_FAILURE_INTERVAL = 5L*60L*1000L;


  /**
   * Special purpose value to use for parameters passed to an instance of this class.
   * It indicates that the default value is to be used for that argument.
   */
  public static final int DEFAULT = 0;


  /**
   * Allows clients to explicitly override the default values.  Passing DEFAULT
   * value will cause the monitor to use the default value for the specific parameter.
   */
  public ComponentRestartMonitor(final long lRestartInterval, final long lRepeatFailureInterval,
                                 final int nMaxFailuresAllowed)
  {
    // A zero argument equals DEFAULT and selects the default, so zero itself cannot be set.
    // Passing 0, 0, 0 gives 60000 ms, 300000 ms and 3 failures.
    if (lRestartInterval == DEFAULT)
    {
      m_lRestartInterval = DEFAULT_RESTART_WAIT_INTERVAL;
    }
    else
    {
      m_lRestartInterval = lRestartInterval;
    }

    if (lRepeatFailureInterval == DEFAULT)
    {
      m_lRepeatFailureInterval = DEFAULT_NON_REPEAT_FAILURE_INTERVAL;
    }
    else
    {
      m_lRepeatFailureInterval = lRepeatFailureInterval;
    }

    if (nMaxFailuresAllowed == DEFAULT)
    {
      m_nMaxFailuresAllowed = DEFAULT_MAX_NUMBER_RESTARTS;
    }
    else
    {
      m_nMaxFailuresAllowed = nMaxFailuresAllowed;
    }
  }


  public ComponentRestartMonitor()
  {
    m_lRestartInterval = DEFAULT_RESTART_WAIT_INTERVAL;
    m_lRepeatFailureInterval = DEFAULT_NON_REPEAT_FAILURE_INTERVAL;
    m_nMaxFailuresAllowed = DEFAULT_MAX_NUMBER_RESTARTS;
  }


  public void setNewFailure()
  {
    // With the defaults, failures at 0 s and 100 s give a count of 2. A third failure at 500 s is
    // later than 100 + 60 + 300 = 460 s, so the count resets to 1.
    final long lCurrentTime = System.currentTimeMillis();

    m_numFailures++;

    if (m_numFailures == 1)
    {
      m_lLastFailureTime = lCurrentTime;
    }
    else if (lCurrentTime > (m_lLastFailureTime +
                             m_lRestartInterval +
                             m_lRepeatFailureInterval))
    {
      // The previous failure was longer ago than a restart plus the
      // repeat failure interval, so this failure starts a new set.
      m_numFailures = 1;
      m_lLastFailureTime = lCurrentTime;
    }
    else
    {
      // extend our failure interval to catch any more re-starts
      m_lLastFailureTime = lCurrentTime;
    }

    // recalc restart time
    m_lRestartTime = lCurrentTime + m_lRestartInterval;
  }


  public boolean isTooManyFailures()
  {
    // With the default maximum of 3, the third failure within one set returns true. The count
    // resets only when a later failure falls outside the window.
    if (m_numFailures >= m_nMaxFailuresAllowed)
      return true;
    else
      return false;
  }


  public long getRestartTime()
  {
    // Zero until the first failure; after that, the time of the last failure plus the restart
    // interval.
    return m_lRestartTime;
  }
}
