package norrabex.oe;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.filter.ThresholdFilter;
import org.apache.logging.log4j.core.net.SmtpManager;
import org.apache.logging.log4j.core.util.CyclicBuffer;

/**
 * Log4j appender that collects events and mails them through SmtpManager when the Evaluator flags
 * an event, when notifyTimeout finds the timeout has passed, or on stop. The shadow buffer mirrors
 * what is pending, so the appender can tell whether anything is left to send.
 */
class EmailAlertAppender extends AbstractAppender
{
	private final SmtpManager manager;
	
	/**
	 * Class level logger
	 */
	private static final Logger LOG = LogManager.getLogger(EmailAlertAppender.class);
	
	/**
	 * alert logging timeout - milliseconds since the epoch
	 */
	private long lastTimestampMillis;
	
	/**
	 * alert logging timeout - milliseconds interval
	 */
	private long timeoutMillis;
	
	/**
	 * Logic to analyze the logger events to see whether an event is the logger's trigger or not
	 */
	private Evaluator evaluator;
	
	/**
	 * buffer of events to keep track of 
	 */
	private CyclicBuffer<LogEvent> shadowEventsBuffer;
	
	/**
	 * the dummy LogEvent
	 */
	private LogEvent dummyLogEvent = null;
	
	/**
	 * Builder holding the configuration used to create the appender.
	 * 
	 */
	public static class Builder extends AbstractAppender.Builder<Builder> implements org.apache.logging.log4j.core.util.Builder<EmailAlertAppender> 
	{
		private String  from;
		
		private String to;
		
		private String subject;
		
		private String host;
		
		private Level thresholdLevel ;
		
		private String protocol = "smtp";
		
		private LogEvent dummyLogEvent;
			
		private int maxEvents;
		
		private long timeoutSeconds;
		
		private Level triggeringLevel;
		
		long m_lastTimestampMillis;
		
		long m_timeoutMillis;
		
		private int port;
		
		private Layout<?> layout;
		
		private Boolean additive;
		
		private String userName;
		
		private String password;
		
		@Override
		public EmailAlertAppender build() 
		{
			Filter newFilter = ThresholdFilter.createFilter(thresholdLevel, Filter.Result.ACCEPT, Filter.Result.DENY);
			// Cc, bcc and reply-to are empty, and debug is off. The filter text is passed as the
			// filter name, and the manager buffers up to maxEvents events.
			SmtpManager manager = SmtpManager.getSmtpManager(getConfiguration(),
					to,
					"",
					"",
					from, 
					"", 
					subject, 
					protocol, 
					host,
					port, 
					userName,
					password,
					false,
					newFilter.toString(), 
					maxEvents, 
					null);
		
			return new EmailAlertAppender(this, manager, newFilter);
		}
		
		public Builder setFrom(String from)
		{
			this.from = from;
			return this;
		}
		
		public Builder SetTo(String to)
		{
			this.setTo(to);
			return this;
		}
		
		public Builder setSubject(String subject)
		{
			this.subject = subject;
			return this;
		}
		
		public Builder setHost(String host)
		{
			this.host = host;
			return this;
		}
		
		/**
		 * Goes through the setLayout override below, which stores the layout in this builder; the
		 * appender constructor reads that field.
		 */
		public Builder layoutSetter(Layout<?> layout)
		{
			this.setLayout(layout);
			return this;
		}
		
		public Builder setTo(String to)
		{
			this.to = to;
			return this;
		}
		
		public Builder setPort(int port)
		{
			this.port = port;
			return this;
		}
		
		@Override
		public Builder setLayout(Layout<?> layout)
		{
			this.layout = layout;
			return this;
		}
		
		public Builder setAdditive(Boolean additive)
		{
			this.additive = additive;
			return this;
		}
		
		public Builder setUserName(String userName)
		{
			this.userName = userName;
			return this;
		}
		
		public Builder setPassword(String password)
		{
			this.password = password;
			return this;
		}
		
		public Builder setTriggeringLevel(Level level)
		{
			this.triggeringLevel = level;
			return this;
		}
		
		public Builder setMaxEvents(int events)
		{
			this.maxEvents = events;
			return this;
		}
		
		public Builder setTimeout(long seconds)
		{
			this.timeoutSeconds = seconds;
			return this;
		}
		
		public Builder setProtocol (String protocol)
		{
			this.protocol = protocol;
			return this;
		}
		
		public Builder setThreshold(Level threshold)
		{
			this.thresholdLevel = threshold;
			return this;
		}
		
		public Builder setDummyLogEvent(LogEvent event)
		{
			this.dummyLogEvent = event;
			return this;
		}
	}
	
	public static Builder newBuilder()
	{
		return new Builder();
	}
	
	public EmailAlertAppender(final Builder data,final SmtpManager smtpManager, Filter filter) 
	{
		// Fixed appender name; true makes exceptions from appending ignored.
		super("EmailAlertAppender",
			  filter,
			  data.layout,
			  true,
			  null);
		
		this.manager = smtpManager;
		// Example: a timeout of 300 seconds gives 300000 ms.
		this.timeoutMillis = data.timeoutSeconds * 1000;
		// Long.MAX_VALUE means no timeout is running. The first appended event starts it and
		// sendBuffer stops it.
		this.lastTimestampMillis = Long.MAX_VALUE;
		// Keeps only the latest maxEvents events.
		this.shadowEventsBuffer = new CyclicBuffer<LogEvent>(LogEvent.class, data.maxEvents);
		this.evaluator = new Evaluator(data.maxEvents, data.triggeringLevel);
		this.dummyLogEvent = data.dummyLogEvent;
	}
	
	/**
	 * Stops the Appender 
	 */
	@Override
	public void stop()
	{
		LOG.debug("entering close ()");
		
		//send all events in the buffer as an alert before closing the manager object
		trySendBuffer();
		super.stop();
	}

	public synchronized long notifyTimeout()
	{
		LOG.debug("entering notifyTimeout ()");
		
		// Returns the delay until the next check. With no timeout running, the full timeout is
		// returned.
		if (lastTimestampMillis == Long.MAX_VALUE)
		{
			return this.timeoutMillis;
		}
		long millisLeft = this.lastTimestampMillis - System.currentTimeMillis() + this.timeoutMillis;
		// The deadline is lastTimestampMillis plus the timeout, and within a second of it the
		// buffer is sent. Example: with a 60000 ms timeout and the first event 59500 ms ago, 500
		// ms are left, so it sends now. lastTimestampMillis is not moved here, so after the
		// deadline each call tries again; trySendBuffer does nothing while the shadow buffer is
		// empty.
		if (millisLeft < 1000)
		{
			trySendBuffer();
			return this.timeoutMillis;
		}
		return millisLeft;
	}

	public synchronized void append(LogEvent event) 
	{
		// A triggering event is mailed together with what the manager holds. Otherwise the event
		// is buffered in both the manager and the shadow buffer.
		if (this.evaluator.isTriggeringEvent(event))
		{
			//alert adapter was triggered.  Send all the previous log messages
			//up to the point of the triggering log event - then clear buffer
			this.manager.sendEvents(getLayout(), event);
			shadowEventsBuffer.removeAll();
		}
		else
		{
			this.manager.add(event);
			shadowEventsBuffer.add(event);
		}
		
		// Later events do not move it, so the timeout counts from the first event after the last
		// sendBuffer.
		if (lastTimestampMillis == Long.MAX_VALUE)
		{
			//start the alert timeout the first time an event is received
			lastTimestampMillis = System.currentTimeMillis();
		}
	}
	
	/**
	 * send the events accumulated in this appender if there are any
	 * does nothing otherwise
	 * 
	 * @return true if any events were sent, false otherwise
	 */
	public boolean trySendBuffer()
	{
	    // Only the shadow buffer is checked. The manager's buffer is sent with dummyLogEvent as
	    // the event to append.
	    if (shadowEventsBuffer.isEmpty())
	    {
	        return false;
	    }
	    else
	    {
	        this.manager.sendEvents(getLayout(), dummyLogEvent);
	        shadowEventsBuffer.removeAll();
	        return true;
	    }
	}
	
	/*
	 * log accumulated messages immediately to the configured email
	 */
	public synchronized void sendBuffer()
	{
		// Sends even when nothing is pending, and stops the timeout.
		long startTime = System.currentTimeMillis();
		
		LOG.debug("before sendBuffer()");
		this.manager.sendEvents(getLayout(), dummyLogEvent);
		shadowEventsBuffer.removeAll();
		LOG.debug("after sendBuffer(), elapsed time = "+(System.currentTimeMillis() - startTime) + "ms");
		lastTimestampMillis = Long.MAX_VALUE;
		
	}
	
	/**
	 * returns a buffer containing accumulated events
	 * 
	 * @return the accumulated events in form of a string buffer, or null if no events
	 * 					found in buffer
	 */
	public synchronized String getBuffer()
	{
		LOG.debug("entering getBuffer()");
	
		// Reads the shadow buffer and puts the events back, so they stay pending. The manager keeps
		// its copies and mails them on the next send.
		LogEvent[] events = shadowEventsBuffer.removeAll();
		for (LogEvent pending : events)
		{
			shadowEventsBuffer.add(pending);
		}
		int len = events.length;
		if (len == 0)
		{
			return null;
		} else
		{
			Layout<?> layout = getLayout();
			StringBuilder sbuf = new StringBuilder();
			byte[] header = layout.getHeader();
			if (header != null)
			{
				// Header and footer bytes are decoded with the platform default charset.
				sbuf.append(new String(header));
			}
			for (int i = 0; i < len; i++)
			{
				LogEvent event = events[i];
				sbuf.append(layout.toSerializable(event).toString());
			}
			byte[] footer = layout.getFooter();
			if (footer != null)
			{
				sbuf.append(new String(footer));
			}
			return sbuf.toString();
		}
	}
}
