/*
 * Singleton guide for the rollback step, created on first request. A failed rollback does not stop
 * the refresh, and its messages report restoring the kernel and that the failure was ignored.
 */
package norrabex.client.generic.refreshagent;

class RollbackGuide extends AbstractStageGuide
{
    private static RollbackGuide m_instance;
    static RollbackGuide getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new RollbackGuide();
        }
        
        return m_instance;
    }
    
    private RollbackGuide()
    {
    }

    boolean errorTerminatesRefresh()
    {
        return false;
    }
    
    String getActionMessage()
    {
        return "Restore kernel to old state. Restart stopped requests, unblock capture.";
    }

    String getErrorMessage(String sError)
    {
        return "FAILED. Failure ignored. Error: " + sError; 
    }

}
