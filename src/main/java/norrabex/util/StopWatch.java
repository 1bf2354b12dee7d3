/*
 * Accumulates wall-clock time over any number of start/stop intervals under a name, and formats
 * the total in ms, seconds or minutes.
 */
package norrabex.util;

/**
 * Provides a timer class that uses System.currentTimeMillis() to calculate elapsed time between start() and stop()
 * method invocations.
 */
public class StopWatch
{
	private String	m_sName;
	private long	m_lStartTime;
	private long	m_sTotalTime;

	public StopWatch(String sName)
	{
		m_sName = sName;
	}

	public void reset()
	{
		m_sTotalTime = 0;
		m_lStartTime = 0;
	}

	public void start()
	{
		// A start time of zero means stopped, so calling start while running keeps the first
		// start.
		if (m_lStartTime == 0)
			m_lStartTime = System.currentTimeMillis();
	}

	public void stop()
	{
		if (m_lStartTime > 0)
		{
			long lElapsed = System.currentTimeMillis() - m_lStartTime;

			m_sTotalTime += lElapsed;
			m_lStartTime = 0;
		}
	}

	public long getTimeSpent()
	{
		return m_sTotalTime;
	}

	@Override
	public String toString()
	{
		return "<<" + m_sName + ">> Total elapsed time = " + calcElapsedString(m_sTotalTime);
	}

	private String calcElapsedString(long elapsed)
	{
		// Example: 90000 ms is at least 60000, so it prints 1.5 min., while 2500 prints 2.5 s.
		if (elapsed < 1000)
		{
			return elapsed + " ms.";
		}
		else if (elapsed < 60000)
		{
			double converted = (double)elapsed / 1000.0d;

			return converted + " s.";
		}
		else
		{
			double converted = (double)elapsed / 60000.0d;

			return converted + " min.";
		}		
	}
}
