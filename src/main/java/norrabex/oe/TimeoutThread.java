package norrabex.oe;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * TimeoutThread
 * 
 * This thread is a placeholder that is given the same timeout value as the EmailAlertAppender and will wake up when the timeout trips.
 */
class TimeoutThread extends AbstractComponent 
{
	public static final OmniLogger LOG	= OmniLogger.getOmniLogger(TimeoutThread.class);
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	EmailAlertAppender m_appender;
	/**
	 * This class's constructor.
	 */
	public TimeoutThread(EmailAlertAppender appender)
	{
		super("TimeoutThread", 60);
		m_appender = appender;
	}
	
	public void destroy() 
	{
	}

	public String getDescription() 
	{
		return omniMessages.descTimeoutThread();
	}

	/**
	 * This component never matches a template.
	 */
	public boolean matchesTemplate(AbstractComponent template) 
	{
		return false;
	}

	public void run() 
	{
		setState(State.STATE_RUNNING);
		
		while(isShutdownSet() == false)
		{
			try
			{
				// Waits one notify timeout at a time. An interrupt only ends a sleep early; the
				// loop ends only once shutdown is set.
				Thread.sleep(m_appender.notifyTimeout());
			}
			catch (InterruptedException e) {}
		}
		
		// Marked not restartable, so a normal shutdown is final.
		setRestartable(false);
		setState(State.STATE_STOPPED_NORMAL);
		exitThread(State.STATE_STOPPED_NORMAL);
	}

	public void stop()
	{
		setRestartable(false);
		setState(State.STATE_STOPPING);
		super.stop();
	}
}
