/*
 * Adapts a ScheduledTask to java.util.TimerTask. When the timer fires, it logs the task name and
 * the local time, runs the task with itself as context, and, if the task has a positive repeat
 * interval and cancel has not been called, hands the task back to its scheduler. The scheduler
 * then works out the next time and schedules a fresh executor, so each executor fires once and
 * repetition comes from this chaining. One date formatter is shared by every instance and is
 * created once under a class lock.
 */
package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.TimerTask;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class TimerTaskExecutor extends TimerTask 
						implements ScheduledTaskExecutorIF 
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TimerTaskExecutor.class);

	//-------------------------------------------------------------------------
	private TaskSchedulerIF 	m_taskScheduler;
	private ScheduledTask		m_task;
	/**
	 * Set by cancel() and checked after executeTask returns, so a cancel made during the run,
	 * including one from the task itself, stops the reschedule.
	 */
	private boolean 			m_bCancelled = false;
	
	/**
	 * One shared formatter for log timestamps, created on first construction with the default time
	 * zone.
	 */
	private static SimpleDateFormat m_dateFormatter;
	
	//-------------------------------------------------------------------------
	TimerTaskExecutor(TaskSchedulerIF taskScheduler,
					  ScheduledTask task)
	{
		m_taskScheduler = taskScheduler;
		m_task = task;
		
		initializeDateFormatter();
	}
	
	//-------------------------------------------------------------------------
	public void run() 
	{
		Object[]	msgArgs;
		Date		now	= new Date();

		msgArgs = new Object[] { m_task.getTaskName(), m_dateFormatter.format(now) };
		LOG.logInfo(omniMessages.tsExecutingTask(msgArgs));
		// Passing this lets the task cancel itself or reach its scheduler through
		// getTaskScheduler().
		m_task.executeTask(this);
		
		// Reschedule the task if we're supposed to
		if (m_task.getRepeatInterval() > 0 && !m_bCancelled)
		{
			m_taskScheduler.addTask(m_task);
		}
	}

	//-------------------------------------------------------------------------
	public boolean cancel() 
	{
		Object[]	msgArgs;

		msgArgs = new Object[] { m_task.getTaskName() };
		LOG.logInfo(omniMessages.tsCancelingTask(msgArgs));
		m_bCancelled = true;
		// Returns TimerTask's answer: true only if this cancel stopped a run that was still
		// pending.
		return super.cancel();
	}
	
	public long scheduledExecutionTime()
	{
		return super.scheduledExecutionTime();
	}


	//-------------------------------------------------------------------------
	public TaskSchedulerIF getTaskScheduler()
	{
		return m_taskScheduler;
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
