/*
 * Collects log alerts from the model's hosts into one email appender and mails them, driven by the
 * START, STOP, SHOW and SEND subcommands. start builds the appender from the model's email
 * settings and attaches it to a dedicated logger. It then starts one AlertReceiver per host and a
 * TimeoutThread bound to the appender, and registers for metadata changes; stop undoes these steps
 * in reverse order. A null field marks its part as not started, so repeated start or stop calls
 * skip parts already in the wanted state. A process property records the active state so the
 * constructor can resume collection after a restart.
 */
package norrabex.oe;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import norrabex.metadata.EmailInformation;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ProcessProperties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.apache.logging.log4j.message.SimpleMessage;

/**
 * alert output for all hosts is collected and sent by email
 */
public class KernelAlertHandler extends KernelAbstractRequestHandler implements Observer {
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelAlertHandler.class);
  public static final String CATEGORY = "AlertNotifier";

  /**
   * start writes this key with PROCESS_PROPERTY_VALUE and stop removes it; the constructor
   * auto-starts only when the stored value equals "yes" exactly.
   */
  public static final String PROCESS_PROPERTY_KEY = "AlertNotifierActive";
  public static final String PROCESS_PROPERTY_VALUE = "yes";


  /**
   * Null means collection is inactive; SHOW and SEND test this field before touching the buffer.
   */
  private EmailAlertAppender m_appender = null;
  private Logger m_emailLogger = null;

  /**
   * Holds one started receiver for each host in the metadata host list at start time.
   */
  private LinkedList<AlertReceiver> m_receiver = null;
  private TimeoutThread m_timeoutThread = null;

  /**
   * Non-null only while this handler is registered as a metadata observer; stop needs it to
   * unregister under the same name.
   */
  private String m_modelName = null;

  private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();


  public KernelAlertHandler(RequestManager parent) {
    super(parent);

    // AlertNotifier email status persists across restarts
    if (PROCESS_PROPERTY_VALUE.equals(ProcessProperties.get(PROCESS_PROPERTY_KEY))) {
      LOG.info("auto-starting");
      // The return value is discarded here, so a missing email configuration on auto-start is only
      // logged.
      start(null);
    }
  }


  /**
   * process the given OmniMessage
   *
   * The followings subcommands are recognized:
   * <ul>
   *   <li>START - start alert collection</li>
   *   <li>STOP - stop alert collection</li>
   *   <li>SHOW - show the buffered alerts</li>
   *   <li>SEND - send the buffered alerts</li>
   * </ul>
   */
  @Override
  public OmniMessage processRequest(OmniMessage aMsg) {
    int nArgCount = aMsg.getCountParms();

    // With no parameters the reply is an error and no state changes.
    if (nArgCount < 1) {
      aMsg.setResponse(omniMessages.errorMissingSubcommand());
      return aMsg;
    }

    String subCommand = aMsg.getParm(0);

    // Subcommands match case-insensitively, so "show" takes the SHOW branch.
    if ("START".equalsIgnoreCase(subCommand)) {
      aMsg.setResponse(start(omniMessages.statusStartingEmail()));
    } else if ("STOP".equalsIgnoreCase(subCommand)) {
      aMsg.setResponse(stop(omniMessages.statusStoppingEmail()));
    } else if ("SHOW".equalsIgnoreCase(subCommand)) {
      if (m_appender == null) {
        aMsg.setResponse(omniMessages.errorEmailNotActive());
      } else {
        String s = m_appender.getBuffer();
        // A null buffer is reported with the empty-buffer error rather than as an empty reply.
        aMsg.setResponse(s == null ? omniMessages.errorEmptyBuffer() : s);
      }
    } else if ("SEND".equalsIgnoreCase(subCommand)) {
      if (m_appender == null) {
        aMsg.setResponse(omniMessages.errorEmailNotActive());
      } else {
        try {
          // A false result means nothing was buffered; any exception is logged and returned as
          // "-ERR " followed by the exception text.
          if (m_appender.trySendBuffer()) {
            aMsg.setResponse("+OK");
          } else {
            aMsg.setResponse(omniMessages.errorEmptyBuffer());
          }
        } catch (Exception x) {
          LOG.error("While sending email", x);
          aMsg.setResponse("-ERR " + x);
        }
      }
    } else {
      aMsg.setResponse(omniMessages.errorUnrecognizedSubcommand(new Object[] {subCommand}));
    }

    return aMsg;
  } // processRequest


  /**
   * Builds a TRACE-level event with a fixed message under the given logger name; start hands it to
   * the appender builder.
   */
  private synchronized LogEvent createDummyEvent(String loggerName) {
    LogEvent event = Log4jLogEvent.newBuilder().setMessage(new SimpleMessage("Flush email event")).setLevel(Level.toLevel("TRACE")).setLoggerName(loggerName).build();

    return event;
  }


  /**
   * start the alert collection
   *
   * @param a_msg status text of the request (unused),
   *              or <code>null</code> for an auto-start
   */
  private synchronized String start(String a_msg) {
    LOG.debug("entering start()");
    String msg = "+OK";

    OmniMetaData metaData = OmniMetaData.getInstance();

    if (m_appender == null) {
      EmailInformation ei;

      try {
        // A NullPointerException from the lookup chain is treated the same as absent email
        // information.
        ei = metaData.getModelInfo().getEmailInformation();
      } catch (NullPointerException x) {
        ei = null;
      }

      // Returning here happens before the logger, receivers, observer or process property are set
      // up, so collection stays off.
      if (ei == null) {
        String err = omniMessages.errorNoEmailInfo();
        LOG.error(err);
        return err;
      }

      if (LOG.isDebugEnabled()) {
        LOG.debug("email information = " + ei);
        LOG.debug("threshold level = " + ei.getThresholdLevel());
        LOG.debug("trigger level = " + ei.getTriggerLevel());
      }

      PatternLayout.Builder plBuilder = PatternLayout.newBuilder();
      // Each line shows an ISO8601 timestamp, the level padded to five characters, the last two
      // segments of the logger name, then the message.
      plBuilder.withPattern("%d{ISO8601} [%-5p] [%c{2}]: %m%n");
      PatternLayout layout = plBuilder.build();

      EmailAlertAppender.Builder eaBuilder = EmailAlertAppender.newBuilder();
      eaBuilder.setFrom(ei.getSendersAddress())
              .setTo(ei.getRecipientAddress())
              .setSubject(ei.getSubject());

      eaBuilder.setHost(ei.getSmtpHost())
              .setLayout(layout)
              .setTriggeringLevel(ei.getTriggerLevel())
              .setDummyLogEvent(createDummyEvent("AlertNotifier"));

      eaBuilder.setTimeout(ei.getTimeOut())
              .setMaxEvents(ei.getMaxAlertsPerMessage())
              .setThreshold(ei.getThresholdLevel());

      m_appender = eaBuilder.build();

      // start the appender so it can be added to the logger
      m_appender.start();
    }


    // When the logger already exists, start still runs but tells the caller that collection was
    // already active.
    if (m_emailLogger == null) {
      m_emailLogger = (Logger) LogManager.getLogger("AlertNotifier");

      // With additivity off, events handled by this logger are not passed on to its parent
      // loggers' appenders.
      m_emailLogger.setAdditive(false);
      m_emailLogger.addAppender(m_appender);
    } else {
      //already started
      msg = "+OK Email logger was already active when StartAlertCollect was issued.";
    }

    if (m_receiver == null) {
      List<OmniHost> l = metaData.getHostList();

      m_receiver = new LinkedList<AlertReceiver>();

      // For model "M" and host "h1" the receiver's logger is named "AlertNotifier.M.h1".
      String c = "AlertNotifier." + metaData.getModelName() + ".";

      for (OmniHost host : l) {
        String hostName = host.getHostName();
        String hostLabel = host.getLabel();

        // The receiver is given the host label, but its logger name is built from the host name.
        AlertReceiver rw = new AlertReceiver(metaData.getModelName(), hostLabel, LogManager.getLogger(c + hostName));

        rw.start();
        m_receiver.add(rw);
      }
    }

    if (m_timeoutThread == null) {
      // The timeout thread keeps a reference to this appender, so it is created only after the
      // appender exists.
      m_timeoutThread = new TimeoutThread(m_appender);

      m_timeoutThread.start();
    }

    if (m_modelName == null) {
      m_modelName = metaData.getModelName();

      // After registration, metadata changes arrive through update.
      OmniMetaData.addObserver(this, m_modelName);
    }

    // save our AlertNotifier email status across restarts
    try {
      // A failure to persist the state is only logged; collection stays active for this run.
      ProcessProperties.put(PROCESS_PROPERTY_KEY, PROCESS_PROPERTY_VALUE);
    } catch (IOException x) {
      LOG.error(x.toString(), x);
    }

    OmniLogger.getAlertObserver().notifyControlAlert("AlertReceiver STARTED");
    return msg;
  } // start




  /**
   * stop the alert collection
   *
   * @param a_msg status text of the request (unused)
   */
  private synchronized String stop(String a_msg) {
    LOG.debug("entering stop()");

    String msg = null;

    if (m_modelName != null) {
      OmniMetaData.removeObserver(this, m_modelName);
      m_modelName = null;
    }

    if (m_timeoutThread != null) {
      try {
        // Waits up to 20000 ms for the thread to end; an interruption is ignored and the field is
        // cleared anyway.
        ThreadManager.getInstance().terminateComponent(m_timeoutThread, 20000L);
      } catch (InterruptedException e) {
        // nothing to be done here
      }

      m_timeoutThread = null;
    }

    if (m_receiver != null) {
      for (AlertReceiver curReceiver : m_receiver) {
        try {
          // Each receiver gets its own 20000 ms wait, so stopping many hosts can take that long
          // per host.
          ThreadManager.getInstance().terminateComponent(curReceiver, 20000L);

        } catch (InterruptedException e) {
          // nothing to be done here
        }
      }

      m_receiver.clear();
      m_receiver = null;
    }

    if (m_emailLogger != null) {
      // Logged while the appender is still attached, so the warning can reach the alert buffer
      // before removal.
      m_emailLogger.warn("stopping alert collection");

      if (m_appender != null) {
        m_emailLogger.removeAppender(m_appender);
      }

      m_emailLogger = null;
    } else {
      //not started
      msg = "+OK Email logger was not stopped. Perhaps logger was not active on this host";
    }

    // The appender is stopped only after it has been detached from the logger.
    if (m_appender != null) {
      m_appender.stop();
      m_appender = null;
    }

    // clearing our AlertNotifier email status across restarts
    try {
      ProcessProperties.remove(PROCESS_PROPERTY_KEY);
    } catch (IOException x) {
      LOG.error(x.toString(), x);
    }

    OmniLogger.getAlertObserver().notifyControlAlert("AlertReceiver STOPPED");
    // A null msg means the logger was active and the stop went normally.
    return msg == null ? "+OK" : msg;
  } // stop




  /**
   * metadata has changed
   *
   * restart alert collection after a metadata switch
   */
  @Override
  public synchronized void update(Observable a_observable, Object a_arg) {
    // Before start has run there is nothing to refresh.
    if (m_receiver == null) {
      //not yet started so nobody has to "observe"
      return;
    }
    // Only this exact argument string triggers a refresh; other notifications are ignored.
    if (!"Stage2Processor.switchMetadata".equals(a_arg)) {
      //nothing that we are interested in
      return;
    }

    // Stopping and starting again rebuilds the appender and receivers from the switched metadata;
    // if that start fails, collection stays stopped and the process property stays cleared.
    stop(omniMessages.statusStoppingEmailForRefresh());
    start(omniMessages.statusStartingEmailForRefresh());
  }
}

//end of KernelAlertHandler
