package norrabex.oe;

/**
 * Executes a scheduled task.
 * 
 * 
 */
public interface ScheduledTaskExecutorIF
{
   /**
    * Execute the task.
    */
   public void run();

   /**
    * Cancel execution of the task.
    * 
    * @return a boolean indicating the result of the cancellation
    */
   public boolean cancel();

   /**
    * Return the scheduled time for execution of this task.
    * 
    * @return a long indicating the scheduled time of execution
    */
   public long scheduledExecutionTime();

   /**
    * Scheduler that owns this executor; ScheduledTask re-adds a clone here after cancelling.
    */
   public TaskSchedulerIF getTaskScheduler();

}
