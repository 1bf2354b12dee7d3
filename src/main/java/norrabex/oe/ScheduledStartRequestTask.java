package norrabex.oe;

import java.util.Date;

import norrabex.dataflow.Request;
import norrabex.dataflow.Schedule;
import norrabex.dataflow.SyncSchedule;
import norrabex.util.QuotedStringTokenizer;

/**
 * ScheduledStartRequestTask represents an norraBex request start task that may be scheduled with the TaskScheduler to
 * start a request at a given time interval.
 * 
 * 
 */
class ScheduledStartRequestTask extends ScheduledTask
{

   private Request m_request;
   
   private static final String PREFIX_MESSAGE_ID = "ScheduledStartRequest";

   /**
    * Shared by every start task and changed only inside the synchronized getMessageId, so each
    * message id is unique within the process.
    */
   private static long m_lMsgId = 0;

   /**
    * Creates a new ScheduledStartRequestTask.
    */
   ScheduledStartRequestTask(MessageQueue msgQueue, Request req)
   {
      // The task name carries the raw label, while the command sent to the queue carries the
      // quoted label.
      super(msgQueue, "STARTREQUEST "+req.getLabel());
      m_request = req;
   }

   /**
    * Used only by clone; populateClone fills in the fields.
    */
   private ScheduledStartRequestTask()
   {}

   Date getNextExecutionTime(Date currTime)
   {
      // Get the actual Schedule for this request
      Schedule sch = m_request.getSchedule();
      // With no schedule there is no next time, and the repeat interval below is -1, so
      // executeTask cancels the task after this run.
      if (sch == null)
         return null;
      return sch.getNextScheduledStartTime(currTime);
   }

   long getRepeatInterval()
   {
      Schedule sch = m_request.getSchedule();
      if (sch == null)
         return -1;
      return sch.getRepeatInterval();
   }

   String getRepeatDuration()
   {
      Schedule sch = m_request.getSchedule();
      if (sch == null)
         return "";
      return sch.getRepeatIntervalDefinitionUnit();
   }

   int getRepeatIntervalUnit()
   {
      Schedule sch = m_request.getSchedule();
      if (sch == null)
         return -1;
      else
         return sch.getRepeatIntervalActual();
   }

   OmniMessage getOmniMessageForTask()
   {
      // Build the STARTREQUEST command and populate the message. The requestLabel arg needs quotes surrounding it
      // to account for requests whose labels include spaces.
      String sCommand = "STARTREQUEST "+ QuotedStringTokenizer.getQuotedString(m_request.getLabel(), '"');
      OmniMessage msg = new OmniMessage(getMessageId());

      // If this is a sync request and the schedule is to continue, pass that along
      Schedule sch = m_request.getSchedule();
      if (sch != null)
      {
         if (sch instanceof SyncSchedule)
         {
            if (((SyncSchedule) sch).canContinue())
               sCommand = sCommand + " " + "continue";
         }
      }
      // set the request string
      msg.setRequest(sCommand);

      return msg;
   }

   public Object clone()
   {
      ScheduledStartRequestTask cloneTask = new ScheduledStartRequestTask();
      populateClone(cloneTask);
      return cloneTask;
   }

   void populateClone(ScheduledStartRequestTask cloneTask)
   {
      super.populateClone((ScheduledTask) cloneTask);
      // The clone shares this Request, so later schedule changes are seen by both tasks.
      cloneTask.m_request = m_request;
   }

   private static synchronized String getMessageId()
   {
      m_lMsgId++;
      String msgid = PREFIX_MESSAGE_ID + Long.toString(m_lMsgId);
      return msgid;
   }

}
