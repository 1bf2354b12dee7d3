package norrabex.oe;

/**
 *  Interface that defines the method to be implemented for a task 
 *  scheduler.  A task scheduler is a service external to this 
 *  application to run arbitrary pieces of code at specified intervals.
 *
 *  @see ScheduledTask
 */
public interface TaskSchedulerIF {

    /**
     *  Adds a task to be run by the service that implements this 
     *  interface.
     *
     *  @param schedulableTask Task to add to the schedule.
     */
    void addTask(ScheduledTask schedulableTask);
    /**
     * Counterpart to addTask that acts on the task list as a whole; its effect is left to each
     * implementation.
     */
    void resetTaskList();
}
