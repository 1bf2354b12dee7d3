/*
 * Singleton guide for stage1, created on first request. A failure here stops the refresh, which
 * the state machine follows with a rollback, and its error message says all update actions will be
 * undone.
 */
package norrabex.client.generic.refreshagent;

class Stage1Guide extends AbstractStageGuide
{
    private static Stage1Guide m_instance;
    static Stage1Guide getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new Stage1Guide();
        }
        
        return m_instance;
    }
    
    private Stage1Guide()
    {
    }

    boolean errorTerminatesRefresh()
    {
        return true;
    }
    
    String getActionMessage()
    {
        return "Stop active requests, block capture.";
    }

    String getErrorMessage(String sError)
    {
        return "FAILED. All model update actions will be undone. Error: " + sError; 
    }
    
}
