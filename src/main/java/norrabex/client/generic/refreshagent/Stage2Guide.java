/*
 * Singleton guide for stage2, created on first request. A failure stops the refresh, and its error
 * message says the update cannot be undone on that host.
 */
package norrabex.client.generic.refreshagent;

class Stage2Guide extends AbstractStageGuide
{
    private static Stage2Guide m_instance;
    static Stage2Guide getInstance()
    {
        if (m_instance == null)
        {
            m_instance = new Stage2Guide();
        }
        
        return m_instance;
    }
    
    private Stage2Guide()
    {
    }

    boolean errorTerminatesRefresh()
    {
        return true;
    }
    
    String getActionMessage()
    {
        return "Disable/enable capture, as needed; load updated model.";
    }
    
    String getErrorMessage(String sError)
    {
        return "FAILED. Cannot undo Model update actions on this host. Error: " + sError; 
    }

    @Override
    String getUserActionMessage()
    {
        String sSuggestion = "Automatic recovery not possible. Please fix the indicated problems and try again.";
        return sSuggestion;
    }
    
}
