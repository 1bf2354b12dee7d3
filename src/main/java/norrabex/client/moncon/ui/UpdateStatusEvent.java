package norrabex.client.moncon.ui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data object describing a node being updated
 * in the model tree
 *
 */
public class UpdateStatusEvent {
    
    //Attributes
    protected final int m_iType;
    protected final DefaultMutableTreeNode m_nodeSelected;
    
    /**
     * Both fields are final and unvalidated, so an event holds exactly what it was built with.
     */
    public UpdateStatusEvent(int iType, DefaultMutableTreeNode nodeSelected) {
        
        m_iType = iType;
        m_nodeSelected = nodeSelected;
        
    }
    
    public int getType() {
        return m_iType;
    }
    
    public DefaultMutableTreeNode getSelectedNode() {
        return m_nodeSelected;
    }
    
    
}
