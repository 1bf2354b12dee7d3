/*
 * Builds host and request controllers from the model and moves them, together with itself, through
 * the shutdown, passive and active states. setModel and setTracer must be called while shut down.
 * startup from the shutdown state creates one HostController per model host and one
 * RequestController per request, keyed by label; from passive, it restarts the existing
 * controllers as active. shutdown(true) passivates the controllers but keeps them, while
 * shutdown(false) shuts them down and discards the maps. While active, an inner refresher thread
 * periodically asks one selected host or request controller to refresh its statistics.
 */
package norrabex.client.generic.controller;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import norrabex.client.generic.alert.AlertStore;
import norrabex.client.generic.api.CommandTraceIF;
import norrabex.client.generic.status.AllHostStatus;
import norrabex.client.generic.status.AllRequestStatus;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.RequestComparator;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.TextTransportFactory;
import norrabex.util.Assert;

public class Controller {
   public static final int STATE_SHUTDOWN = 0;
   public static final int STATE_PASSIVE = 1;
   public static final int STATE_ACTIVE = 2;
   private static final OmniLogger LOG = OmniLogger.getOmniLogger(Controller.class);


   private int mState = STATE_SHUTDOWN;
   private ModelUtil mModel;

   private AlertStore mAlertStore;
   private AlertMediator mAlertAdapter;

   /**
    * Keys are compared with HostComparator.LENIENT_COMPARATOR, so lookups depend on that
    * comparator rather than on String equality.
    */
   private TreeMap<String, HostController> mHostController;
   private AllHostStatus mAllHostStatus;

   private AllRequestStatus mAllRequestStatus;
   private TreeMap<String, RequestController> mRequestController;

   /**
    * A single refresher is created once and then started and stopped again across state changes.
    */
   private StatRefresher mRefreshThread;



   private CommandTraceIF mTracer;

   private String certificatePath;

   private int mLogEntries;


   public Controller() {
      this(TextTransportFactory.getTlsConfigOrCertificatePath());
   }


   /**
    * The store is added to the mediator here, and the mediator is later handed to every
    * HostController.
    */
   public Controller(final String certificatePath) {
      this.certificatePath = certificatePath;
      mAlertStore = new AlertStore();
      mAlertAdapter = new AlertMediator();
      mAlertAdapter.add(mAlertStore);
      mRefreshThread = new StatRefresher();
      mLogEntries = Globals.DEFAULT_LOG_ENTRIES_LIMIT;
   } //constructor


   public void setTracer(CommandTraceIF aTracer) {
      // The tracer is passed to each HostController only when it is built at startup, so it must
      // be set while shut down.
      Assert._assertState(mState == STATE_SHUTDOWN);
      mTracer = aTracer;
   } //setTracer()


   /**
    * Allowed transitions are shutdown to passive or active, and passive to active; any other call
    * fails the assertion. mModel must already be set, because its name is logged before the check.
    */
   public synchronized void startup(boolean aMakePassive) {
      LOG.info("initiating startup sequence for model \"" + mModel.getName() + "\"");
      Assert._assertState(mState == STATE_SHUTDOWN
                          || (mState == STATE_PASSIVE && !aMakePassive));

      if (mState == STATE_SHUTDOWN) {
         // A full shutdown nulls this map, so the assertion holds again on the next startup.
         Assert._assert(mHostController == null);
         mHostController = new TreeMap<String, HostController>(HostComparator.LENIENT_COMPARATOR);
         for (Iterator<Host> i = mModel.getHosts().values().iterator(); i.hasNext(); ) {
            Host h = i.next();
            HostController hc = new HostController(h, mAlertAdapter, mAlertAdapter, certificatePath);
            hc.setTracer(mTracer);
            hc.startup(aMakePassive);
            // A later host whose label compares equal under the lenient comparator replaces the
            // earlier entry.
            mHostController.put(h.getLabel(), hc);
         } //for
         mAllHostStatus = new AllHostStatus(mHostController.values());

         // All host controllers already exist when request controllers are built and receive this
         // Controller.
         Assert._assert(mRequestController == null);
         mRequestController = new TreeMap<String, RequestController>(RequestComparator.LENIENT_COMPARATOR);
         for (Iterator<Request> i = mModel.getRequest().values().iterator(); i.hasNext(); ) {
            Request r = i.next();
            RequestController rc = new RequestController(r, this);
            rc.startup(aMakePassive);
            mRequestController.put(r.getLabel(), rc);
         } //for
         mAllRequestStatus = new AllRequestStatus(mRequestController.values());

      } else {
         // Passive to active: the existing controllers are restarted in place rather than rebuilt.
         for (Iterator<HostController> i = mHostController.values().iterator(); i.hasNext(); ) {
            HostController hc = i.next();
            hc.startup(false);
         } //for
         for (Iterator<RequestController> i = mRequestController.values().iterator(); i.hasNext(); ) {
            RequestController rc = i.next();
            rc.startup(false);
         } //for
      } //if - else
      
      // The refresher runs only in the active state; its start asserts that no thread is
      // registered, which the stop in shutdown ensures.
      if (!aMakePassive) mRefreshThread.start();

      mState = aMakePassive ? STATE_PASSIVE : STATE_ACTIVE;

      LOG.info("completed startup sequence for model \"" + mModel.getName() + "\"");
   } //startup()


   public synchronized void shutdown(final boolean aMakePassive) {
      final String action = aMakePassive ? "passivating" : "shutdown";
      LOG.info("initiating " + action + " sequence for model \"" + mModel.getName() + "\" (state=" + mState + ")");
      // Passivating requires the maps to exist; a full shutdown is accepted from any state, and
      // the null checks below make repeated calls harmless.
      Assert._assertState(!aMakePassive || mState != STATE_SHUTDOWN);

      // The refresher is stopped first so that no statistics refresh runs while the controllers
      // are torn down; stop does nothing if it was never started.
      mRefreshThread.stop();

      if (aMakePassive) {
         for (Iterator<RequestController> i = mRequestController.values().iterator(); i.hasNext(); ) {
            i.next().shutdown(true);
         } //for
         for (Iterator<HostController> i = mHostController.values().iterator(); i.hasNext(); ) {
            i.next().shutdown(true);
         } //for
      
      } else {
         if (mRequestController != null) {
            for (Iterator<RequestController> i = mRequestController.values().iterator(); i.hasNext(); ) {
               i.next().shutdown(false);
            } //for
            // Clearing and nulling the maps lets the next startup pass its assertions and rebuild
            // them from the current model.
            mRequestController.clear();
            mRequestController = null;
            mAllRequestStatus = null;
         } //if
         if (mHostController != null) {
            for (Iterator<HostController> i = mHostController.values().iterator(); i.hasNext(); ) {
               i.next().shutdown(false);
            } //for
            mHostController.clear();
            mHostController = null;
            mAllHostStatus = null;
         } //if
      } //if - else

      mState = aMakePassive ? STATE_PASSIVE : STATE_SHUTDOWN;

      LOG.info("completed " + action + " sequence for model \"" + mModel.getName()
               + "\" (state=" + mState + ")");
   } //shutdown(boolean)




   public ModelUtil getModel() {
      return mModel;
   }

   public void setModel(ModelUtil aModel) {
      Assert._assertState(mState == STATE_SHUTDOWN);
      // Clears the refresher's target so it stops refreshing a controller that belongs to the old
      // model.
      mRefreshThread.setActive(null);

      mModel = aModel;
   } //setModel()


   public int getState() {
      return mState;
   }


   /**
    * The host map exists only between startup and a full shutdown.
    */
   public boolean isHostBusy() {
      for (Iterator<HostController> i = mHostController.values().iterator(); i.hasNext(); ) {
         HostController hc = i.next();
         if (hc.isBusy()) return true;
      } //for
      return false;
   } //isHostBusy()


   public boolean isRequestBusy() {
      for (Iterator<RequestController> i = mRequestController.values().iterator(); i.hasNext(); ) {
         RequestController rc = i.next();
         if (rc.isBusy()) return true;
      } //for
      return false;
   } //isRequestBusy()



   public AlertMediator getAlertAdapter() {
      return mAlertAdapter;
   } //getAlertAdapter()


   public AlertStore getAlertStore() {
      return mAlertStore;
   } //getAlertStore()


   /**
    * Returns null for a label that matches no host under the lenient comparator.
    */
   public HostController getHostController(String aHost) {
      return mHostController.get(aHost);
   } //getHostController(String)


   public Collection<HostController> getAllHostControllers() {
      return mHostController.values();
   }


   public AllHostStatus getAllHostStatus() {
      return mAllHostStatus;
   }


   public RequestController getRequestController(String aReq) {
      return mRequestController.get(aReq);
   } //getRequestController(String)


   public Collection<RequestController> getAllRequestControllers() {
      return mRequestController.values();
   }


   public AllRequestStatus getAllRequestStatus() {
      return mAllRequestStatus;
   }


   /**
    * A null or unknown label gives a null target, which makes the refresher wait without a timeout
    * until a target is set.
    */
   public void setActiveRequest(String aReq) {
      RequestController rc = aReq == null ? null : getRequestController(aReq);
      mRefreshThread.setActive(rc);

   } //setActiveRequest()


   public void setActiveHost(String aHost) {
      HostController hc = aHost == null ? null : getHostController(aHost);
      mRefreshThread.setActive(hc);

   } //setActiveHost()



   public long getStatisticsInterval() {
      // Stored in milliseconds and truncated to whole seconds: 90500 ms reads as 90.
      return mRefreshThread.getInterval() / 1000; //sec
   }


   public void setStatisticsInterval(long aSeconds) {
      // For example, 3600 seconds becomes 3,600,000 ms; the refresher wakes at once and starts
      // timing with the new value.
      mRefreshThread.setInterval(1000 * aSeconds);
   }


   public int getLogEntries(){
       return mLogEntries;
   }//getLogEntries
   
   public void setLogEntries(int aLogEntries){
     mLogEntries = aLogEntries;
   }//setLogEntries


   @Override
   protected void finalize()
   throws Throwable {
      // shutdown(false) is accepted in any state, so finalization can always run it.
      shutdown(false);
      mAlertAdapter.clear();
      mAlertAdapter = null;
      mAlertStore.close();
      mAlertStore = null;
      mRefreshThread = null;
      super.finalize();
   }


   /**
    * The thread waits on the semaphore for the interval when a target is set, or without limit
    * otherwise. Each wakeup, whether a timeout or a notify from setActive or setInterval,
    * refreshes the current target unless the thread has been stopped. Changing the target or the
    * interval therefore also triggers an immediate refresh.
    */
   private class StatRefresher implements Runnable {
      private StatRefreshIF obj = null;
      private long interval = Globals.STATISTICS_INTERVAL;
      private boolean stop = false;
      private Object semaphore = this;
      /**
       * The registered worker; a run loop exits as soon as it is no longer the registered thread,
       * so a thread that outlives stop cannot keep refreshing after a restart.
       */
      private Thread thread = null;

      
      public StatRefresher() {
      } //constructor()


      public void start() {
         LOG.debug("statistics thread: starting");
         Assert._assertState(thread == null);
         stop = false;
         thread = new Thread(this, "StatsRefresher");
         thread.start();
      } //start()

      
      /**
       * Unregisters the thread and wakes it, waits up to 500 ms, then interrupts it if it is still
       * alive. The stop flag is reset at the end so a later start works; the old thread still
       * exits because it is no longer registered.
       */
      public void stop() {
         LOG.debug("statistics thread: stopping");
         Thread t;
         synchronized (semaphore) {
            stop = true;
            t = thread;
            thread = null;
            semaphore.notify();
         } //synchronized

         if (t != null) try {
            t.join(500);
         } catch (InterruptedException x) {
            //ignore
         } //try - catch

         if (t != null && t.isAlive()) {
            t.interrupt();
         } //if

         stop = false;
      } //stop()


      public void setActive(StatRefreshIF aObj) {
         // Setting the same target again neither notifies nor causes an extra refresh.
         if (aObj == obj) return;
         LOG.debug("statistics thread: active object = " + aObj);

         synchronized (semaphore) {
            obj = aObj;
            semaphore.notify();
         } //synchronized
      } //setActive(StatRefreshIF)


      public long getInterval() {
         return interval;
      } //getInterval()


      public void setInterval(long aInterval) {
         LOG.debug("statistics thread: interval = " + aInterval);
         interval = aInterval;
         synchronized (semaphore) {
            semaphore.notify();
         } //synchronized
      } //setInterval(long)


      public void run() {
         LOG.debug("statistics thread: entering run()");
         try {
            for (;;) {
               StatRefreshIF o = null;
               synchronized (semaphore) {
                  if (thread != Thread.currentThread()) break;
                  // A timeout of 0 means wait until notified, which is used when there is no
                  // target.
                  semaphore.wait(obj == null ? 0 : interval);
                  if (stop || thread != Thread.currentThread()) break;
                  if (obj == null) continue;
                  o = obj;
               } //synchronized
               // The refresh runs outside the lock, so setActive, setInterval and stop are not
               // blocked while it runs.
               o.refreshStats();
            } //for;;
         } catch (InterruptedException x) {
            // An interrupt, such as the one from stop, ends the thread quietly.
            clearThread();
            LOG.debug("statistics thread: exiting run()");
            return;
         } catch (Throwable x) {
            clearThread();
            // Any other failure unregisters the thread before propagating, so start can create a
            // new one.
            throw x;
         } //try - catch
         clearThread();
         LOG.debug("statistics thread: exiting run()");
      } //run()


      private void clearThread() {
         synchronized (semaphore) {
            // The registration is cleared only if it is still this thread, so a newer thread
            // registered by start is kept.
            if (thread == Thread.currentThread()) thread = null;
         } //synchronized
      } //clearThread()
   } //inner class StatRefresher
} //class Controller
