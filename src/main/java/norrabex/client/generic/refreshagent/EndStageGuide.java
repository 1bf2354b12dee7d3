/*
 * Stage guide for ending a model update. A failure is reported as ignorable and does not end the
 * refresh. One lazily created instance is shared through getInstance.
 */
package norrabex.client.generic.refreshagent;

class EndStageGuide extends AbstractStageGuide {
    
    private static EndStageGuide m_instance;
    
    static EndStageGuide getInstance() {
        if (m_instance == null) {
            m_instance = new EndStageGuide();
        }
    
        return m_instance;
    }
    
    @Override
    boolean errorTerminatesRefresh() {        
        return false;
    }

    private EndStageGuide(){}
   
    @Override
    String getActionMessage() {
        return "Terminate model update.";
    }
    
    @Override
    String getErrorMessage(String sError) {
        return "FAILED. Failure can be ignored. Error: " + sError;
    }
    
    
}
