package norrabex.oe;

import java.util.Date;

import norrabex.util.QuotedStringTokenizer;

/**
 * ScheduledStopRequestTask represents an norraBex request stop task that may be scheduled with the TaskScheduler to stop a
 * request at a given time.
 * 
 * 
 */

class ScheduledStopRequestTask extends ScheduledTask
{
   private String m_sRequestLabel;

   private Date m_stopTime;

   /**
    * Supplied by the caller and reused for every message this task builds, clones included.
    */
   private String m_sMsgId;
   
   /**
    * Creates a new ScheduledStopRequestTask.
    */
   ScheduledStopRequestTask(MessageQueue msgQueue, String sReqLabel, Date stopTime, String sMsgId)
   {
      super(msgQueue,"STOPREQUEST " + sReqLabel);      
      m_sRequestLabel = sReqLabel;
      m_stopTime = stopTime;
      m_sMsgId = sMsgId;
   }

   /**
    * Used only by clone; populateClone fills in the fields.
    */
   private ScheduledStopRequestTask()
   {}

   Date getNextExecutionTime(Date currTime)
   {
      // Fixed time that ignores currTime; with a repeat interval of -1, executeTask cancels after
      // the single run.
      return m_stopTime;
   }

   long getRepeatInterval()
   {
      // A scheduled stop never repeats.
      return -1;
   }

   String getRepeatDuration()
   {
      return "";
   }

   int getRepeatIntervalUnit()
   {
      return -1;
   }

   OmniMessage getOmniMessageForTask()
   {
      // Build the STOPREQUEST command and populate the message. The requestLabel arg needs quotes surrounding it to
      // account for requests whose labels include spaces.
      String sCommand = "STOPREQUEST "+ QuotedStringTokenizer.getQuotedString(m_sRequestLabel, '"');
      OmniMessage msg = new OmniMessage(m_sMsgId);

      // Set the request string
      msg.setRequest(sCommand);
      return msg;
   }

   public Object clone()
   {
      ScheduledStopRequestTask cloneTask = new ScheduledStopRequestTask();
      populateClone(cloneTask);
      return cloneTask;
   }

   void populateClone(ScheduledStopRequestTask cloneTask)
   {
      super.populateClone((ScheduledTask) cloneTask);
      cloneTask.m_sRequestLabel = m_sRequestLabel;
      cloneTask.m_stopTime = m_stopTime;
      cloneTask.m_sMsgId = m_sMsgId;
   }

}
