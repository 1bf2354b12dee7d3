/*
 * Keeps a first-in, first-out queue of registration tasks for one source server, shared by threads
 * that add tasks and threads that take them. Every list access holds the list's own monitor, which
 * is also the object waited on and notified. addTask appends a task and wakes the waiters, and
 * getNextTask removes the head or waits up to a timeout for a task to arrive.
 */
package norrabex.oe.registration;

import java.util.LinkedList;

import norrabex.metadata.OmniServer;

/**
 * This class is a synchronized list of tasks to run for a source OmniServer.
 */
public class RegistrationTaskList
{
    /**
     * This is the source server that identifies this task list.
     */
    final OmniServer m_srcServer;

    LinkedList<RegistrationTask> m_listTasks;


    public RegistrationTaskList(OmniServer srcServer)
    {
        m_srcServer = srcServer;
        m_listTasks = new LinkedList<RegistrationTask>();
    }


    public OmniServer getSourceServer()
    {
        return m_srcServer;
    }


    public void addTask(RegistrationTask newTask)
    {
        synchronized(m_listTasks)
        {
            m_listTasks.addLast(newTask);

            /* wake waiting threads when the list becomes non-empty */
            if (m_listTasks.size() == 1)
            {
                m_listTasks.notifyAll();
            }
        }

        return;
    }


    public RegistrationTask getNextTask(long lTimeout)
                                 throws InterruptedException
    {
        RegistrationTask nextTask = null;

        long lCurrentTime;
        long lExpireTime;

        synchronized (m_listTasks)
        {
            if (m_listTasks.size() > 0)
            {
                nextTask = m_listTasks.removeFirst();
                return nextTask;
            }

            lCurrentTime = System.currentTimeMillis();
            lExpireTime = lCurrentTime + lTimeout;

            while (true)
            {
                // After each wakeup with an empty list, the loop waits only for the time left. For
                // example, a timeout of 5000 woken after 2000 waits 3000 more, and the method
                // returns null once no time remains.
                m_listTasks.wait(lTimeout);

                if (m_listTasks.size() > 0)
                {
                    nextTask = m_listTasks.removeFirst();
                    return nextTask;
                }

                lCurrentTime = System.currentTimeMillis();
                lTimeout = lExpireTime - lCurrentTime;

                if (lTimeout <= 0)
                {
                    return nextTask;
                }
            }
        }
    }


    public int sizeTaskList()
    {
        int size;

        synchronized(m_listTasks)
        {
            size = m_listTasks.size();
        }

        return size;
    }
}
