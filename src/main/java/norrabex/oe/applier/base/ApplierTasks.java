package norrabex.oe.applier.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list for the tasks to be executed in the given cycle
 */
public final class ApplierTasks 
{
    /**
     * Untyped list that keeps tasks in the order added.
     */
    private List<Object> m_listTasks;

    public ApplierTasks()
    {
        m_listTasks = new ArrayList<Object>();
    }

    public void addToTaskList(Object o)
    {
        m_listTasks.add(o);
    }

    /**
     * Returns the live list, so changes made through it alter this task list.
     */
    public List<?> getListTasks()
    {
        return m_listTasks;
    }
}
