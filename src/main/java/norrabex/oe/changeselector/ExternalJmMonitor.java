package norrabex.oe.changeselector;

import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.AlertObserver;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;

/**
 * Monitor for an external Journal Manager.
 */
public class ExternalJmMonitor extends AbstractComponent {

   private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   private final static OmniLogger LOG = OmniLogger.getOmniLogger(ExternalJmMonitor.class);

   /**
    * Query delays in seconds. The delay grows while the status stays the same and drops back to 2
    * after a change, so a stable Journal Manager is polled every 20 seconds.
    */
   private final static int[] QUERY_INTERVALS = {2, 4, 6, 8, 10, 15, 20};
   /**
    * The count of failed queries is never reset by a later success, so the third failure in the
    * whole run stops the monitor, even if the failures are not consecutive.
    */
   private final static int MAX_FATAL_ERRORS = 3;

   private final AlertObserver m_alertSender;
   private final String        m_sDescription;

   private final OmniServer   m_server;
   private final JmManager    m_jmManager;
   private final String       m_sProcessName;

   private String        m_sProcessStatus;
   private int           m_nIntervalIndex = 0;

   private class QueryException extends Exception {
      static final long serialVersionUID = -4794876446966069442L;;

   } // End private class QueryException


   /**
    * Utility method to create a template for this class.
    *
    * @return
    *    Created object.
    */
   public static ExternalJmMonitor createTemplate() {
      // The returned object has no server or manager, so it is usable only for matchesTemplate and
      // must never be started.
      return new ExternalJmMonitor();
   }


   /**
    * Constructor for template object.
    */
   private ExternalJmMonitor() {
      // All collaborators stay null. run() on this object would fail at the first status query.
      m_alertSender  = null;
      m_server       = null;
      m_jmManager    = null;
      m_sDescription = "";
      m_sProcessName = "";
   } // End private constructor ExternalJmMonitor()


   /**
    * Constructor
    *
    * @param server
    *    Server under control.
    *
    * @param jmManager
    *    Journal manager in charge of controlling the JM process on the specified server.
    */
   public ExternalJmMonitor(OmniServer server, JmManager jmManager) {
      // AutoIncrement keeps each monitor's component name distinct.
      super("ExternalJmMonitor" + AutoIncrement.getNext(), 1);
      // run() clears this again on a normal end, on a shutdown, or when the error limit is
      // reached. Only an unexpected error without shutdown leaves the monitor restartable.
      setRestartable(true);

      Object[] args    = { server.getLabel() };
      m_sDescription   = omniMessages.csDescJMMonitor(args);
      m_alertSender    = OmniLogger.getAlertObserver();
      m_server         = server;
      m_jmManager      = jmManager;

      DBMSProcessInfo jmProcess = jmManager.getJmProcess();

      // An empty name is used only in the alert text when the manager has no Journal Manager
      // process.
      m_sProcessName = (jmProcess != null) ? jmProcess.getProcessName() : "";
   } // End constructor ExternalJmMonitor()


   /**
    * Destroy this Component and release all associated resources.
    */
   public void destroy() {
   } // End destroy()


   /**
    * Check if the specified template is an intance of this class.
    *
    * @param template
    *    AbstractComponent object to compare.
    *
    * @return boolean
    *    true if match; false otherwise.
    */
   public boolean matchesTemplate(AbstractComponent template) {
      // Any ExternalJmMonitor matches, whatever server it watches.
      return (template instanceof ExternalJmMonitor);
   } // End matchesTemplate()


   /**
    *  Get the description of the component.
    *
    *  @return
    *     Defined description.
    */
   public String getDescription() {
      return m_sDescription;
   } // End getDescription()


   /**
    * Main JM monitor loop.
    * If the JM status changes, an alert is notified to the alert channel.
    */
   public void run() {
      // This starts as true so that any unchecked exception leaving the loop ends in
      // STATE_STOPPED_ERROR. sErr is not assigned in the loop, so an error exit reports the
      // generic text.
      boolean bError     = true;
      String  sErr       = null;
      int     nErrorCount = 0;

      setState(State.STATE_RUNNING);
      try {
         boolean bStatusChange;

         loop : while (!isShutdownSet()) {

            try {
               bStatusChange = queryStatus();
               if (bStatusChange) {
                  resetQueryInterval();
               }
            } catch (QueryException qe) {
               // Give up after too many failed queries.
               if (++nErrorCount == MAX_FATAL_ERRORS) {
                  // This goes to the QueryException catch below, which turns off restart. bError
                  // stays true.
                  throw qe;
               }
            }

            // The wait state covers only the sleep. An interrupt here skips the restore, but the
            // finally block sets the final state anyway.
            State oldState = setState(State.STATE_WAIT_WORK);
            Thread.sleep(getNextQueryInterval());
            setState(oldState);
         }      // End loop

         // This is reached only after a shutdown request ends the loop.
         bError = false;

      } catch (InterruptedException e) {
         // An interruption is a normal termination.
         bError = false;
      } catch (QueryException qe) {
         setRestartable(false);
         Object[] args = { new Integer(MAX_FATAL_ERRORS) };
         LOG.logError(omniMessages.csJMMonitorStopped(args));
      } finally {

         // Restart stays allowed only for an error exit that happens while no shutdown is pending.
         if (!bError || isShutdownSet()) {
            setRestartable(false);
         }

         setState(bError ? State.STATE_STOPPED_ERROR : State.STATE_STOPPED_NORMAL);

         if (bError) {
            if (sErr == null) {
               sErr = "Unexpected internal error. Details in log file.";
            }

            exitThread(State.STATE_STOPPED_ERROR, sErr);

         } else {
            exitThread(State.STATE_STOPPED_NORMAL);
         }

      }    // End finally

   } // End run()


   /**
    * Query the status of the Journal Manager and notify an alert if the status changed.
    *
    * @return boolean
    *    True if the status changed.
    *
    * @throws QueryException
    *    If the status request returned an error.
    */
   private boolean queryStatus() throws InterruptedException, QueryException {

      boolean bStatusChange = false;

      ChangeSelectorMessage csMsg = new ChangeSelectorMessage("Kernel", ChangeSelectorMessage.CS_STATUS);

      // Ask for the status of the Journal Manager.
      csMsg = m_jmManager.processRequest(csMsg);

      // The status handler has already logged the failure and logged off the executor before this
      // error arrives.
      if (csMsg.isErrorSet()) {

         throw new QueryException();
      }

      String sNewStatus = csMsg.getResponse();

      // The first successful query always counts as a change, because no status is stored yet.
      // That first query sends an initial alert and resets the interval.
      boolean bChange = ((m_sProcessStatus == null) || !m_sProcessStatus.equals(sNewStatus));
      bStatusChange   |= bChange;

      if (bChange) {

         // For example, a status of "STARTED jobid=123456" on server S1 with process J1 gives
         // "JM_AS400:STARTED jobid=123456 server=S1 jm=J1".
         String sAlertText = "JM_AS400:" + sNewStatus + " server=" +
             m_server.getLabel() + " jm=" + m_sProcessName;
         m_alertSender.notifyControlAlert(sAlertText);

         // The new status is stored only after the alert call returns, so a notification that
         // throws is retried on the next changed query.
         m_sProcessStatus = sNewStatus;
      }

      return bStatusChange;
   } // End queryStatus()


   /**
    * Obtain the next query interval in miliseconds. Once the mnax configured value is
    * reached, the same value is returned.
    *
    * @return int
    *    Interval value in milliseconds.
    */
   private int getNextQueryInterval() {
      // After a reset, successive calls return 2000, 4000, 6000, 8000, 10000, 15000, 20000, and
      // then 20000 ms repeatedly.
      int nQueryInterval = QUERY_INTERVALS[m_nIntervalIndex];
      // Allow query interval to grow. Once is the maximum value, do not increment.
      if (m_nIntervalIndex < (QUERY_INTERVALS.length - 1)) {
         ++m_nIntervalIndex;
      }

      return (nQueryInterval * 1000);
   } // End getNextQueryInterval()


   /**
    * Reset the query interval to its minimum value.
    */
   private void resetQueryInterval() {

      // Reset query interval to the original (minimum value).
      m_nIntervalIndex = 0;
   } // End resetQueryInterval()

} // End public class ExternalJmMonitor
