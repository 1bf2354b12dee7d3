/*
 * Runs queued commands one at a time on a single worker thread, taking from the foreground list
 * before the background list. Both lists are guarded by the monitor of mQueue, which every
 * producer notifies after adding a command. Shutdown places a private sentinel command at the tail
 * or the head of the foreground list; when the worker reaches it, the worker cancels everything
 * still queued and exits. getCommand searches the sub-command stack, then the foreground list,
 * then the background list. startup must be called once before anything executes.
 */
package norrabex.client.generic.controller;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

import norrabex.msg.OmniLogger;
import norrabex.util.Assert;

public class CommandQueue
implements
   CommandQueueIF,
   Runnable {

   private static final OmniLogger LOG = OmniLogger.getOmniLogger(CommandQueue.class);


   /**
    * Values reported by getState: INACTIVE before the worker starts and after it leaves run, IDLE
    * while it waits on empty lists, RUNNING from the moment it takes a command.
    */
   public static final int STATE_INACTIVE = 0;
   public static final int STATE_IDLE = 1;
   public static final int STATE_RUNNING = 2;

   /**
    * Recognised by identity in run; its methods do nothing, so a second sentinel that is still
    * queued is cancelled without effect.
    */
   private static final QueueableCommandIF SHUTDOWN = new QueueableCommandIF() {
      public void cancel() {}
      public void setQueued() {}
      public void exec() {}
   }; //inner class SHUTDOWN


   private Thread mThread;
   private LinkedList<QueueableCommandIF> mQueue;
   private LinkedList<QueueableCommandIF> mBgQueue;
   /**
    * Sub-commands, newest first; popSub must remove them in reverse order of pushSub.
    */
   private LinkedList<QueueableCommandIF> mStack;

   private int mState;


   public CommandQueue(String aName) {
      mThread = new Thread(this, aName);
      mQueue = new LinkedList<QueueableCommandIF>();
      mBgQueue = new LinkedList<QueueableCommandIF>();
      mStack = new LinkedList<QueueableCommandIF>();
      mState = STATE_INACTIVE;
   }

   
   public int getState() {
      return mState;
   }


   /**
    * The comparator receives the queued command first and o second; the first command for which
    * compare returns 0 is returned, otherwise null.
    */
   public QueueableCommandIF getCommand(Comparator<Object> aComp, Object o) {
      QueueableCommandIF result = null;

      ListIterator<QueueableCommandIF> i = mStack.listIterator();
      while (i.hasNext()) {
         result = i.next();
         if (aComp.compare(result, o) == 0) return result;
      } 

      synchronized (mQueue) {
         ListIterator<QueueableCommandIF> i1 = mQueue.listIterator();
         while (i1.hasNext()) {
            result = i1.next();
            if (aComp.compare(result, o) == 0) return result;
         } 

         ListIterator<QueueableCommandIF> i2 = mBgQueue.listIterator();
         while (i2.hasNext()) {
            result = i2.next();
            if (aComp.compare(result, o) == 0) return result;
         } 
      } //synchronized

      return null;
   }


   public void startup() {
      mThread.start();
   }


   /**
    * Even when draining, background commands never run after this call: the sentinel sits in the
    * foreground list, which is always served first, so they are cancelled when the sentinel is
    * reached.
    */
   public void shutdown(final boolean aDrainQueue, final long aTimeoutMillis)
   throws InterruptedException {
      synchronized (mQueue) {
         if (aDrainQueue) {
            mQueue.addLast(SHUTDOWN);
         } else {
            mQueue.addFirst(SHUTDOWN);
         } //if - else
         mQueue.notifyAll();
      } //synchronized

      // A timeout of 0 makes join wait without limit; a negative timeout skips both the wait and
      // the interrupt.
      if (aTimeoutMillis >= 0) try {
         mThread.join(aTimeoutMillis);
      } finally {
         if (mThread.isAlive()) {
            mThread.interrupt();
         } //if
      } //finally
   }


   ///////////////////// CommandQueueIF /////////////////////
   public void queue(QueueableCommandIF c) {
      synchronized (mQueue) {
         mQueue.addLast(c);
         c.setQueued();
         mQueue.notify();
      } //synchronized
   }


   /**
    * Background commands run only while the foreground list is empty; the notify still goes to
    * mQueue because that single monitor guards both lists.
    */
   public void queueBack(QueueableCommandIF c) {
      synchronized (mQueue) {
         mBgQueue.addLast(c);
         c.setQueued();
         mQueue.notify();
      } //synchronized
   }


   /**
    * Consecutive calls run in reverse order: queueFirst(A) then queueFirst(B) runs B before A.
    */
   public void queueFirst(QueueableCommandIF c) {
      synchronized (mQueue) {
         mQueue.addFirst(c);
         c.setQueued();
         mQueue.notify();
      } //synchronized
   }


   /**
    * The command currently executing has already been removed from the lists, so it is not
    * cancelled.
    */
   public void cancelAll() {
      synchronized (mQueue) {

         ListIterator<QueueableCommandIF> i = mQueue.listIterator();
         while (i.hasNext()) i.next().cancel();
         mQueue.clear();

         ListIterator<QueueableCommandIF> i1 = mBgQueue.listIterator();
         while (i1.hasNext()) i1.next().cancel();
         mBgQueue.clear();

      } //synchronized
   }


   public void pushSub(QueueableCommandIF c) {
      mStack.addFirst(c);
   }


   public void popSub(QueueableCommandIF c) {
      // The command being popped must be the one pushed most recently.
      Assert._assert(mStack.getFirst() == c);
      mStack.removeFirst();
   }
   //////////////////////////////////////////////////////////////////////


   ///////////////////// Runnable /////////////////////
   public void run() {
      for (;;) {
         QueueableCommandIF c = null;

         synchronized (mQueue) {
            // After any wakeup the loop goes back and checks the lists again, so a spurious or
            // unrelated notify does no harm.
            if (mQueue.isEmpty() && mBgQueue.isEmpty()) {
               try {
                  mState = STATE_IDLE;
                  mQueue.wait();
               } catch (InterruptedException x) {
                  // An interrupt while idle ends the loop without cancelling any queued commands.
                  break;
               } //try - catch
               continue;
            } //if
            c = mQueue.isEmpty() ? mBgQueue.removeFirst() : mQueue.removeFirst();
         } // synchronized

         if (c == SHUTDOWN) {
            LOG.debug("run() loop terminating");
            cancelAll();
            break;
         } //if

         mState = STATE_RUNNING;
         try {
            // A RuntimeException is logged and the worker goes on to the next command.
            c.exec();
         } catch (RuntimeException x) {
            LOG.error("command failed: " + x, x);
         } //try - catch
      } //for
      mState = STATE_INACTIVE;
   }
   /////////////////////////////////////////////////

} //class CommandQueue
