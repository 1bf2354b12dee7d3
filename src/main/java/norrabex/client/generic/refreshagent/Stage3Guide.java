/*
 * Singleton guide for stage3, created on first request. A failure here is not terminating, so the
 * refresh still proceeds to its end step.
 */
package norrabex.client.generic.refreshagent;

class Stage3Guide extends AbstractStageGuide
{
    private static Stage3Guide m_instance;
    static Stage3Guide getInstance()
    {
        if (m_instance == null)
            m_instance = new Stage3Guide();
        
        return m_instance;
    }
    
    private Stage3Guide()
    {
    }

    boolean errorTerminatesRefresh()
    {
        return false;
    }

    String getActionMessage()
    {
        return "Restart stopped requests.";
    }

    String getErrorMessage(String sError)
    {
        return "FAILED. Model update can still be completed. Error: " + sError; 
    }

}
