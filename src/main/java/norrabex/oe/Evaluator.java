package norrabex.oe;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;

/**
 *  Thread safe class that is used to determine whether to trigger the evaluation of a {@link LogEvent}
 * 
 *
 */
class Evaluator
{
	
	/**
	 * Number of events received since the last event that triggered an evaluation
	 */
	private int m_curEvents = 0;
	
	/**
	 * the maximum number of events allowed before any event will trigger an evaluation
	 */
	private int m_maxEvents;
	
	/**
	 * the {@link Level} against which received events are compared to decide whether they trigger an evaluation
	 */
	private Level m_triggerLevel;

	/**
	 * Evaluator constructor
	 * 
	 * @param a_maxEvents
	 * @param a_triggerLevel
	 */
	public Evaluator(int a_maxEvents, Level a_triggerLevel)
	{
		this.m_maxEvents = a_maxEvents;
		this.m_triggerLevel = a_triggerLevel;
	}
	
	/**
	 * Analyses a logger event to determine whether it is a triggering event or not and 
	 * returns the result
	 * 
	 * @param aEvent the {@link LogEvent} to analyze
	 * 
	 * @return true if the event is to be used as a trigger to evaluate, false otherwise
	 */
	public synchronized boolean isTriggeringEvent(LogEvent aEvent)
	{
		/*
		 * The event is a triggering event if the {@link Level} of the received event is less than
		 * the triggered LogLevel (or) the number of events received since the last triggering event
		 * reaches the maximum allowed events before a triggering event
		 */
		boolean result = aEvent.getLevel().compareTo(this.m_triggerLevel) == -1;
		// Level.compareTo returns -1 only for a strictly more severe level, so an event at the
		// trigger level itself does not trigger. The count test fires on every maxEvents-th event
		// since the last trigger. With 10, nine events pass and the tenth triggers; with 1, every
		// event triggers.
		result |= this.m_curEvents == (this.m_maxEvents - 1);

		// Any trigger, by level or by count, restarts the count.
		if (result)
		{
			//trigger the event, and reset the number of events
			this.m_curEvents = 0;
		}
		else 
		{
			//increase the number of events
			this.m_curEvents ++;
		}
		return result;
	}
}
