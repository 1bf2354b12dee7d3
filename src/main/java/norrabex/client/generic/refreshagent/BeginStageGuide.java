/*
 * Stage guide for starting a model update. A failure here aborts the refresh, and its error text
 * says so. One lazily created instance is shared through getInstance.
 */
package norrabex.client.generic.refreshagent;

class BeginStageGuide extends AbstractStageGuide {
    
    private static BeginStageGuide m_instance;
    
    static BeginStageGuide getInstance() {
        if (m_instance == null) {
            m_instance = new BeginStageGuide();
        }
    
        return m_instance;
    }
    
    private BeginStageGuide() {}
    
    @Override
	boolean errorTerminatesRefresh() {        
        return true;
    }

    @Override
	String getActionMessage() {
        return "Initiate model update.";
    }
    
    @Override
	String getErrorMessage(String sError) {
        return "FAILED. Model update will be aborted. Error: " + sError;
    }
    
    

}
