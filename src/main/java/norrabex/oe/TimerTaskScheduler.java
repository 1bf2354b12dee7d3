/*
 * A process-wide singleton that runs ScheduledTasks on one java.util.Timer. addTask asks the task
 * for its next time after now, wraps the task in a TimerTaskExecutor and schedules a single run;
 * each executor calls addTask again after running to get the next one. For a repeating task whose
 * next run falls where the zone offset is smaller than it is now, the run is scheduled by relative
 * delay instead of by absolute date. resetTaskList cancels the timer and all its pending runs, and
 * the next addTask creates a new timer. Every use of the timer is guarded by m_objTimerLock.
 */
package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class TimerTaskScheduler implements TaskSchedulerIF 
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TimerTaskScheduler.class);

	//-------------------------------------------------------------------------
	private Timer m_timer;
	/**
	 * Guards m_timer, which resetTaskList sets to null and addTask recreates.
	 */
	private Object m_objTimerLock;
	
	private static SimpleDateFormat   m_dateFormatter;
	
	private static TimerTaskScheduler m_theInstance = null;
	
	//-------------------------------------------------------------------------
	private TimerTaskScheduler()
	{
		m_timer = new Timer();
		m_objTimerLock = new Object();
		
		initializeDateFormatter();
	}
	
	//-------------------------------------------------------------------------
	static synchronized TimerTaskScheduler getInstance()
	{
		if (m_theInstance == null)
		{
			m_theInstance = new TimerTaskScheduler();
		}
		
		return m_theInstance;
	}
	
	//-------------------------------------------------------------------------
	public void addTask(ScheduledTask task) 
	{
		Date		curDate	= new Date();
		boolean		bUseInterval = false;
		long		lInterval = 0;
		// A null result means the task has no further runs, so nothing is scheduled.
		Date		nextExecTime = task.getNextExecutionTime(curDate);
		
		if (nextExecTime == null)
		{
			// No further execution is scheduled.
			return;
		}
		
		TimerTaskExecutor timerTask = new TimerTaskExecutor(this, task);
		long lRepeatTime = task.getRepeatInterval();
		TimeZone tz = TimeZone.getDefault();
		
		
		// For example, with a one-hour DST saving, now in daylight time and the next run 5 h away
		// by epoch time: lcurTime gains 1 h, so lInterval is 5 h minus 1 h, which is 14,400,000
		// ms.
		if (tz.getOffset(nextExecTime.getTime()) < tz.getOffset(curDate.getTime()))
		{
			bUseInterval = true;
			long lNextTime = nextExecTime.getTime();
			long lcurTime = curDate.getTime();
			
			if (tz.useDaylightTime())
			{
				if (tz.inDaylightTime(curDate))
				{
					lcurTime += (long) tz.getDSTSavings();
				}
			}
			
			lInterval = lNextTime - lcurTime;
			
			// If the run is 30 minutes away and the DST adjustment is one hour, the delay would be
			// -30 min, so a fixed one hour (3,600,000 ms) is used instead.
			if (lInterval < 0)
			{
				lInterval = 60 * 60 * 1000;
			}

		}
		
		synchronized(m_objTimerLock)
		{
			Object[] msgArgs;
			
			// After resetTaskList the timer is cancelled and set to null, and a cancelled Timer
			// cannot accept new runs, so a new one is made.
			if (m_timer == null)
			{	
				m_timer = new Timer();
			}
			
			// Non-repeating tasks always use the absolute date, even across an offset change.
			if (lRepeatTime <= 0)
			{
				msgArgs = new Object[] { task.getTaskName(), m_dateFormatter.format(nextExecTime) };
				LOG.logInfo(omniMessages.tsSchedulingTaskNoRepeat(msgArgs));
				
				m_timer.schedule(timerTask, nextExecTime);
			}
			else
			{
				msgArgs = new Object[] { task.getTaskName(), 
										 m_dateFormatter.format(nextExecTime),
										 task.getRepeatIntervalUnit() + "",
										 task.getRepeatDuration() };
				LOG.logInfo(omniMessages.tsSchedulingTaskNoRepeat(msgArgs));
				if (bUseInterval)
				{
					LOG.logInfo("Rescheduling task to use interval " + lInterval);
					// The one-shot delay form of Timer.schedule, counted in milliseconds from now.
					m_timer.schedule(timerTask, lInterval);
				}
				else
				{
					m_timer.schedule(timerTask, nextExecTime);
				}
			}
		}
	}

	
	//-------------------------------------------------------------------------
	public void resetTaskList() 
	{
		synchronized(m_objTimerLock)
		{
			if (m_timer != null)
			{
				LOG.logInfo(omniMessages.tsCancelingAllTasks());
				// Timer.cancel drops every pending run, but a run already executing is allowed to
				// finish.
				m_timer.cancel();
				m_timer = null;
			}
		}
	}
	
	private static synchronized void initializeDateFormatter()
	{
		if (m_dateFormatter == null)
		{
			m_dateFormatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");			
			m_dateFormatter.setTimeZone(TimeZone.getDefault());
		}
	}
}
