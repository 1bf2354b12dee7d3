package norrabex.oe;

import java.util.Date;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * ScheduledTask is an abstract class that represents a task that may be scheduled via the TaskScheduler.
 * 
 * 
 */
abstract class ScheduledTask implements Cloneable
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   public static final OmniLogger LOG = OmniLogger.getOmniLogger(ScheduledTask.class);

   /**
    * Set as the originator on every message a scheduled task inserts into the queue.
    */
   static final String REQUEST_ORIGINATOR_TASK_SCHEDULER = "OriginatorTaskScheduler";

   private MessageQueue m_msgQueue;

   private String m_sTaskName;

   /**
    * Constructs a ScheduledTask object with the specified name.
    * 
    * @param sTaskName -
    *           name of the task
    */
   ScheduledTask(MessageQueue msgQueue, String sTaskName)
   {
      m_msgQueue = msgQueue;
      m_sTaskName = sTaskName;
   }

   protected ScheduledTask()
   {}

   /**
    * Returns the name of the task.
    * 
    * @return task name
    */
   String getTaskName()
   {
      return m_sTaskName;
   }

   /**
    * Executes the task. Adjust the schedule, if necessary, and add the task to the job queue.
    * 
    * @param taskExecutor
    */
   void executeTask(ScheduledTaskExecutorIF taskExecutor)
   {
      // A null message means nothing to send, but the schedule below is still evaluated.
      OmniMessage msg = getOmniMessageForTask();
      if (msg != null)
      {
         // set originator and insert message into queue
         msg.setOriginator(ScheduledTask.REQUEST_ORIGINATOR_TASK_SCHEDULER);

         m_msgQueue.insert(msg);
      }

      long lRepeatInterval = getRepeatInterval();
      long lScheduledTime = taskExecutor.scheduledExecutionTime();
      Date scheduledTime = new Date(lScheduledTime);

      Date nextExecTime = getNextExecutionTime(scheduledTime);

      // Only repeating tasks that still have a next time keep their executor; everything else is
      // cancelled below.
      if ((lRepeatInterval > 0) && (nextExecTime != null))
      {
         long lNextExecTime = lScheduledTime + lRepeatInterval;

         // Adjust the schedule for this task to account for spring DST 2am-->3am jump ahead or fall
         // DST 2am-->1am jump behind
         if (nextExecTime.getTime() != (lScheduledTime + lRepeatInterval))
         {
            {
               Object[] msgArgs =
               { m_sTaskName };
               // adjusting {0}
               LOG.logInfo(omniMessages.tsAdjustingTaskSchedule(msgArgs));
               taskExecutor.cancel();
               try
               {
                  // A fresh copy goes to the scheduler; this instance stays with the cancelled
                  // executor.
                  ScheduledTask cloneTask = (ScheduledTask)clone();
                  taskExecutor.getTaskScheduler().addTask(cloneTask);
               }
               catch (CloneNotSupportedException cnse)
               {
                  throw new IllegalStateException("Caught CloneNotSupportedException for scheduled task type "+getClass().getName());
               }
            }
         }
      }
      else
         // non-repeating task. cancel the timertask execution
         taskExecutor.cancel();

   }

   abstract Date getNextExecutionTime(Date currTime);

   abstract long getRepeatInterval();

   abstract int getRepeatIntervalUnit();

   abstract String getRepeatDuration();

   abstract OmniMessage getOmniMessageForTask();

   public abstract Object clone() throws CloneNotSupportedException;

   /**
    * Subclasses call this first and then copy their own fields.
    */
   protected void populateClone(ScheduledTask clone)
   {
      clone.m_msgQueue = m_msgQueue;
      clone.m_sTaskName = m_sTaskName;
   }

}
