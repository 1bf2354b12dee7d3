package norrabex.client.moncon.events;

/**
 * This class encapsulates the task used by the model update operation.
 * It acts like a status bar for the update operation
 */
public class RefreshModelTask
{
  private final int m_iHosts;
  private int current = 0;
  private String m_statMessage;

  /*
   * iHosts     - Total number of hosts in the current model.
   */
  public RefreshModelTask(int iHosts)
  {
    m_iHosts = iHosts;
  }

  /**
   * Resets the progress and starts the waiting task in a SwingWorker thread.
   */
  public void startProgress()
  {
    current = 0;
    // construct blocks inside the RefreshModelTCTask constructor until current reaches m_iHosts
    // through setCurrent or stop.
    SwingWorker worker = new SwingWorker()
    {
      @Override
      public Object construct()
      {
        return new RefreshModelTCTask();
      }
    };
    worker.start();
  }

    /**
     * Returns how much work needs to be done.
     */
    public int getLengthOfTask() 
    {
        return m_iHosts;
    }
    
    public void setCurrent(int iCurrent, String strMessage)
    {
      current = iCurrent;
      m_statMessage = strMessage;
    }
    
    public void setCurrent(int iCurrent)
    {
      current = iCurrent;
    }
    
    public void setMessage(String strMessage)
    {
      m_statMessage = strMessage;
    }

    /**
     * Returns how much has been done.
     */
    public int getCurrent()
    {
        return current;
    }

    void stop()
    {
        current = m_iHosts;
    }
    /**
     * Returns true if the task is complete.
     */
    public boolean done()
    {
        // With 0 hosts the task is done at once.
        if (current >= m_iHosts)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getMessage()
    {
        return m_statMessage;
    }


    /**
     * The actual long running task.  This runs in a SwingWorker thread.
     */
    class RefreshModelTCTask
    {
        RefreshModelTCTask() 
        {
          // Polls every 10 ms. An interrupt is swallowed and polling continues until the count is
          // reached.
          while (current < m_iHosts) 
          {
            try 
            {
              Thread.sleep(10);
              // A count above the total is clamped to m_iHosts.
              if(current>m_iHosts)
                current=m_iHosts;
            }
            catch (InterruptedException e) { }
          }

        }
    }
}
