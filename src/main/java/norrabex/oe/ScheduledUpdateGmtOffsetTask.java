package norrabex.oe;

import java.util.Calendar;
import java.util.Date;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Scheduled Task used to update the GMT offset for the local host. This is used to determine if the GMT offset changes due
 * to Daylight Savings Time (DST).
 * 
 * 
 */

class ScheduledUpdateGmtOffsetTask extends ScheduledTask
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   public static final OmniLogger LOG = OmniLogger.getOmniLogger(ScheduledUpdateGmtOffsetTask.class);

   /**
    * 60 * 60 * 1000 = 3,600,000 ms.
    */
   private static final long UPDATEGMTOFFSET_REPEAT_TIME = 60 * 60 * 1000; // 1 Hour

   // Note: the repeat time should divide evenly into a day, because
   // the subsequent execution times will be attempted on the hour
   // after we encounter a DST time change.

   int m_nPrevGmtOffset;

   /**
    * Creates a new ScheduledUpdateGmtOffsetTask.
    */
   ScheduledUpdateGmtOffsetTask(MessageQueue msgQueue)
   {
      super(msgQueue, "UPDATEGMTOFFSET");
      // Baseline is taken at construction, so the first run sends a message only if the offset has
      // changed since then.
      m_nPrevGmtOffset = Globals.getCurrentGmtOffset();
   }

   private ScheduledUpdateGmtOffsetTask()
   {
   }

   /**
    * Returns the top of the next hour. For example, 14:37:12.500 becomes 15:00:00.000. A run off
    * the hour therefore differs from scheduled + 1 hour, and executeTask moves the task onto the
    * hour.
    */
   Date getNextExecutionTime(Date currTime)
   {
      Calendar cal = Calendar.getInstance();
      cal.setTime(currTime);
      cal.set(Calendar.MILLISECOND, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.add(Calendar.HOUR_OF_DAY, 1);      
      return cal.getTime();
   }

   long getRepeatInterval()
   {
      return UPDATEGMTOFFSET_REPEAT_TIME;
   }

   String getRepeatDuration()
   {
      return "Hour";
   }

   int getRepeatIntervalUnit()
   {
      return 1;
   }

   OmniMessage getOmniMessageForTask()
   {
      int nCurrGmtOffset = Globals.getCurrentGmtOffset();
      // On no change this returns null, so executeTask queues nothing but keeps the hourly
      // schedule.
      if (m_nPrevGmtOffset != nCurrGmtOffset)
      {
         // Build the UPDATEGMTOFFSET command and populate the message.
         String sCommand = "UPDATEGMTOFFSET " + nCurrGmtOffset;
         OmniMessage msg = new OmniMessage();

         // Set the request string
         msg.setRequest(sCommand);
         // Recorded only once a message is built, so the same change is not sent twice.
         m_nPrevGmtOffset = nCurrGmtOffset;
         return msg;
      }
      else
      {
         // GMT offset has not changed
         {
            Object[] args =
            { Integer.toString(nCurrGmtOffset) };
            // Current GMT offset: {0} has not changed
            LOG.logInfo(omniMessages.tsGmtOffsetNotChanged(args));
         }
         return null;
      }
   }

   public Object clone()
   {
      ScheduledUpdateGmtOffsetTask cloneTask = new ScheduledUpdateGmtOffsetTask();
      populateClone(cloneTask);
      return cloneTask;
   }

   void populateClone(ScheduledUpdateGmtOffsetTask cloneTask)
   {
      super.populateClone((ScheduledTask) cloneTask);
      // The clone keeps the last seen offset, so rescheduling does not resend an unchanged offset.
      cloneTask.m_nPrevGmtOffset = m_nPrevGmtOffset;
   }

}
